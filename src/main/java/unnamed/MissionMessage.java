/*
 * Pairs text with the mission id it belongs to, so a receiver can drop text meant for another
 * mission.
 */
package unnamed;

/**
 * Text for the open mission window (Tcpservice handler message 7), kept only while the window
 * still shows missionId.
 */
public final class MissionMessage {
    public final String missionId;
    public final String text;

    public MissionMessage(String missionId, String text) {
        this.missionId = missionId;
        this.text = text;
    }
}
