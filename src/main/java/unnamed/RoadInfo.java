/*
 * Holds one road snapshot of region, name, class, speed limit and current speed, and prints them
 * as labeled text.
 */
package unnamed;

public final class RoadInfo {
    public int currentSpeed;
    public int roadClass;
    public String roadName;
    public String region;
    public int speedLimit;

    @Override
    public final String toString() {
        return "Region:" + this.region + " ,RoadName:" + this.roadName + " ,LimitSpeed:" + this.speedLimit + " ,CurrentSpeed:" + this.currentSpeed + " ,RoadClass:" + this.roadClass;
    }
}
