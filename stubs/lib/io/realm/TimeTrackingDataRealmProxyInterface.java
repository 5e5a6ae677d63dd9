// Stand-in for the accessor interface Realm's annotation processor generates for TimeTrackingData (not served here).
package io.realm;

public interface TimeTrackingDataRealmProxyInterface {
    long realmGet$id();

    long realmGet$entityId();

    String realmGet$entityType();

    String realmGet$entityName();

    int realmGet$status();

    long realmGet$startTimestamp();

    long realmGet$totalTimeMillis();
}
