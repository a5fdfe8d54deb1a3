/*
 * Part of the backend stand-in (see Backend): the personal centre calls (profile, avatar, system messages) over the stored users.
 */
package standin;

class UserApi {

	static void register(Backend backend) {
	}
}
