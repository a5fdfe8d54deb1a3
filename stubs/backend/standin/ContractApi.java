/*
 * Part of the backend stand-in (see Backend): the contract calls (draft, file, confirm, list) over the stored contracts.
 */
package standin;

class ContractApi {

	static void register(Backend backend) {
	}
}
