// Stand-in for Realm Java's io.realm.RealmObject.
package io.realm;

/** Base of the stored model classes; the stand-in Realm works on their fields by reflection. */
public abstract class RealmObject {
}
