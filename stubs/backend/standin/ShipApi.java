/*
 * Part of the backend stand-in (see Backend): the ship and ship schedule calls over the stored ships
 * and schedules.
 */
package standin;

class ShipApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("/api/Ship/Home", r -> PalletApi.newestFirst(store.rows("schedules")));
	}
}
