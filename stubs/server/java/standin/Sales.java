/*
 * Stand-in web service: the sales calls.
 */
package standin;

class Sales {

	static void register(StandInServer server) {
	}
}
