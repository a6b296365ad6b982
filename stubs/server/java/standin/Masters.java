/*
 * Stand-in web service: the master lists that the app downloads into its offline tables, and the
 * offline-access switch. Each answers its seed table as it stands.
 */
package standin;

class Masters {

	static void register(StandInServer server) {
		Store store = server.store;
		String[][] lists = {{"SyncronizeProductModel", "products"}, {"SyncronizeState", "states"},
				{"SyncronizeDistrict", "districts"}, {"SyncronizeTEHSIL", "tehsils"}, {"SyncronizeCALLTYPE", "callTypes"},
				{"SyncronizeCOMPLAINTTYPE", "complaintTypes"}, {"SyncronizeCOMPLAINTASSIGNLEVEL", "assignLevels"},
				{"SyncronizeDEALERMASTER", "dealers"}, {"SyncronizeServiceEngg", "engineers"},
				{"OfflineAccess", "offlineAccess"}, {"SyncronizeCategory", "categories"},
				{"SyncronizeSubCategory", "subCategories"}, {"SyncronizeSubSubCategory", "subSubCategories"},
				{"SyncronizeACCOMPANIED", "accompanied"}};
		for (String[] list : lists) {
			server.on(list[0], request -> Store.json(store.table(list[1])));
		}
	}
}
