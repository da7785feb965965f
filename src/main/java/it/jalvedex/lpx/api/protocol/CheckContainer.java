/*
 * A plain list of checks, used as the value for each packet class in a player's check map.
 */
package it.jalvedex.lpx.api.protocol;

import it.jalvedex.lpx.api.check.abstraction.Check;

import java.util.ArrayList;

public class CheckContainer extends ArrayList<Check> {

    public static boolean checksEnabled;

}
