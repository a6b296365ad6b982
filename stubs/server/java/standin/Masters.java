/*
 * Stand-in web service: the masters calls.
 */
package standin;

class Masters {

	static void register(StandInServer server) {
	}
}
