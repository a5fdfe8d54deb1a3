/*
 * Part of the backend stand-in (see Backend): the chat calls (friends by group, recent chats) over the stored users and chat records.
 */
package standin;

class ChatApi {

	static void register(Backend backend) {
	}
}
