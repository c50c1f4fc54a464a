/* Stand-in for Realm's io.realm.RealmObject, the base class of stored models (see Realm.java). */
package io.realm;

public abstract class RealmObject {
}
