/*
 * Stand-in web service: the promotions calls.
 */
package standin;

class Promotions {

	static void register(StandInServer server) {
	}
}
