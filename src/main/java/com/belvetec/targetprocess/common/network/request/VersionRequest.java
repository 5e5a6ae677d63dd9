/*
 * Reads the backend version from the X-TP_VERSION header of a license-status GET and parses it
 * into four numeric components that can be ordered. The result is cached for a week.
 */
package com.belvetec.targetprocess.common.network.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.util.Utils;

import org.apache.commons.lang3.StringUtils;

public class VersionRequest extends NetworkRequest<VersionRequest.BackEndVersion> {

    private final GenericUrl mUrl = new GenericUrl(Data.getHost() + "/LicenseStatus.ashx");

    public VersionRequest() {
        super(BackEndVersion.class);
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    protected BackEndVersion executeRequest() throws Exception {
        // The body is ignored; only the header is read and converted to text before parsing.
        String version = getCommonRequest().execute().getHeaders().get("X-TP_VERSION").toString();
        return new BackEndVersion(version);
    }

    @Override
    public long getDefaultCacheDuration() {
        // 7 × 24 × 60 × 60 × 1000 = 604 800 000 ms, one week.
        return 604800000L;
    }

    public static class BackEndVersion implements Comparable<BackEndVersion> {

        private static final int VERSIONS_COUNT = 4;

        /**
         * Holds the constructor argument as given, including null; isUndefined and toString both
         * read it.
         */
        private String mOriginalVersionString = "";
        /**
         * Components that are missing or not parsed stay 0.
         */
        public int[] version = new int[VERSIONS_COUNT];

        public BackEndVersion(@Nullable String versionString) {
            mOriginalVersionString = versionString;
            if (StringUtils.isEmpty(versionString)) return;

            // A value wrapped in square brackets, as a list's toString produces, is unwrapped
            // first: "[3.10.2.1234]" becomes "3.10.2.1234".
            if (versionString.startsWith("[") && versionString.endsWith("]")) {
                versionString = versionString.substring(1, versionString.length() - 1);
            }

            // A string with no dot leaves every component 0. Parts past the fourth are dropped, so
            // "1.2.3.4.5" gives {1,2,3,4}, and "3.10" gives {3,10,0,0}.
            if (versionString.contains(".")) {
                String[] splittedVersion = versionString.split("\\.");
                int length = Math.min(VERSIONS_COUNT, splittedVersion.length);
                for (int i = 0; i < length; ++i) {
                    // Passes 0 as the fallback for parts that are not plain integers.
                    version[i] = Utils.parseInt(splittedVersion[i], 0);
                }
            }
        }

        public boolean isBefore(BackEndVersion version) {
            return compareTo(version) < 0;
        }

        public boolean isAfter(BackEndVersion version) {
            return compareTo(version) > 0;
        }

        public boolean isUndefined() {
            return TextUtils.isEmpty(mOriginalVersionString);
        }

        @Override
        public int compareTo(@NonNull BackEndVersion o) {
            for (int i = 0; i < VERSIONS_COUNT; ++i) {
                int component = Integer.valueOf(version[i]).compareTo(o.version[i]);
                if (component != 0) {
                    return component;
                }
            }
            return 0;
        }

        @Override
        public String toString() {
            // Turns a null original string into "".
            return TextUtils.isEmpty(mOriginalVersionString) ? "" : mOriginalVersionString;
        }
    }
}
