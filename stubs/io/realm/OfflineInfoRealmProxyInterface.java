// Stand-in for the interface that Realm's annotation processor generates for OfflineInfo (the processor is not run).
package io.realm;

public interface OfflineInfoRealmProxyInterface {

    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$path();

    void realmSet$path(String value);

    long realmGet$timeSaved();

    void realmSet$timeSaved(long value);

    long realmGet$timeCreated();

    void realmSet$timeCreated(long value);
}
