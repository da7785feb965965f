/*
 * Stores one alert's player name, check, timestamp and detail array in final fields. The
 * constructor accepts a key but does not keep it. The detail array is stored and returned as
 * given, so later writes to that array show through getInfos.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.abstraction.Check;

/**
 * One alert of the history the core keeps: who was flagged, by which check, when, and the details.
 */
public class AlertRecord {

    private final String playerName;
    private final Check check;
    private final long time;
    private final FlagInfo[] infos;

    public AlertRecord(String playerName, Check check, long time, long key, FlagInfo[] infos) {
        this.playerName = playerName;
        this.check = check;
        this.time = time;
        this.infos = infos;
    }

    public String getPlayerName() {
        return playerName;
    }

    public Check getCheck() {
        return check;
    }

    public long getTime() {
        return time;
    }

    public FlagInfo[] getInfos() {
        return infos;
    }
}
