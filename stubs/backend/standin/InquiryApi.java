/*
 * Part of the backend stand-in (see Backend): the inquiry calls (quotes, offers, negotiation and its log) over the stored inquiries.
 */
package standin;

class InquiryApi {

	static void register(Backend backend) {
	}
}
