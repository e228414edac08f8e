// Part of the server stand-in: the methods of one area of the app.
package server;

public class Accounts {

	static void register(StandInServer server) {
	}
}
