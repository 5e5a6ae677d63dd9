// Stand-in for Realm's RealmConfiguration (not served here): names the store (and its file in the files dir).
package io.realm;

public class RealmConfiguration {
    final String mName;

    private RealmConfiguration(String name) {
        mName = name;
    }

    public static class Builder {
        private String mName = "default.realm";

        public Builder name(String name) {
            mName = name;
            return this;
        }

        /** The stand-in keeps no schema, so there is nothing to migrate. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(mName);
        }
    }
}
