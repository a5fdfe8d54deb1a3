/*
 * Part of the backend stand-in (see Backend): the pallet (cargo offer) calls over the stored pallets.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

class PalletApi {

	static void register(Backend backend) {
		Store store = backend.store;
		backend.on("/api/Pallet/Home", r -> newestFirst(store.rows("pallets")));
	}

	static Object newestFirst(List<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<JSONObject>(rows);
		Collections.reverse(list);
		return Store.array(list);
	}
}
