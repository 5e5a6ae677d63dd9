/*
 * Static helpers turn the user's account input into a full host URL and validate the login form
 * fields. Input is handled in two modes. On-site hosts keep their address with an http or https
 * scheme, while on-demand input is reduced to an account name and wrapped in https plus the
 * on-demand domain suffix. Validators return a pair of a validity flag and an error message that
 * is null when the input is valid.
 */
package com.belvetec.targetprocess.login.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Patterns;

import com.belvetec.targetprocess.R;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public final class LoginUtils {

    /**
     * The anchors make this cover the whole account name: letters and digits only, so acme passes
     * while my-acme or a name containing dots fails.
     */
    private static final String REGEX_ON_DEMAND_ACCOUNT_NAME = "^[a-zA-Z0-9]*$";
    /**
     * Any character in the Cyrillic Unicode block; used with find(), a single such character is
     * enough to reject a host.
     */
    private static final String CYRILLIC_ALPHABET = "[\u0400-\u04ff]";

    public static boolean isCurrentInputHostHasHttpsScheme(@Nullable CharSequence inputHost) {
        if (StringUtils.isEmpty(inputHost)) {
            return false;
        }
        return inputHost.toString().startsWith("https://");
    }

    public static String getHost(@Nullable CharSequence inputHost, boolean isOnSite, boolean isHttpsScheme) {
        if (StringUtils.isEmpty(inputHost)) {
            return "";
        }
        if (isOnSite) {
            String scheme = "http://";
            String host = inputHost.toString();
            if (isHttpsScheme) {
                scheme = "https://";
            }
            return scheme + trimSchemeFromUrl(host);
        } else {
            return "https://" + cleanHostUrl(inputHost, false) +
                    ".tpondemand.com";
        }
    }

    public static String trimSchemeFromUrl(@Nullable String hostName) {
        if (StringUtils.isEmpty(hostName)) {
            return "";
        }
        // Only one leading scheme is removed and the match is case-sensitive; indexOf is always 0
        // here because startsWith already matched.
        if (hostName.startsWith("http://")) {
            hostName = hostName.substring(hostName.indexOf("http://") +
                    "http://".length());
        } else if(hostName.startsWith("https://")) {
            hostName = hostName.substring(hostName.indexOf("https://") +
                    "https://".length());
        }
        return hostName;
    }

    public static String trimOnDemandSuffixFromUrl(@Nullable String inputHost, boolean isOnSite) {
        if (StringUtils.isEmpty(inputHost)) {
            return "";
        }
        if (isOnSite) {
            return inputHost;
        } else {
            // endsWith guarantees a match, but indexOf cuts at the first occurrence, so a suffix
            // typed twice is removed along with everything after the first one.
            return inputHost.endsWith(".tpondemand.com") ?
                    inputHost.substring(0,
                            inputHost.indexOf(".tpondemand.com")) :
                    inputHost;
        }
    }

    public static String cleanHostUrl(@Nullable CharSequence input, boolean isOnSite) {
        if (StringUtils.isEmpty(input)) {
            return "";
        }

        return trimSchemeFromUrl(trimOnDemandSuffixFromUrl(input.toString(), isOnSite));
    }

    public static String sanitizeHostUrl(@Nullable CharSequence input) {
        if (StringUtils.isEmpty(input)) {
            return "";
        }
        // Removes only space characters; tabs and other whitespace stay.
        return input.toString().replaceAll(" ", "");
    }

    public static Pair<Boolean, String> isAccountInputValid(Context context, CharSequence inputHost, boolean isOnSite) {
        if (StringUtils.isEmpty(inputHost)) {
            return ImmutablePair.of(false, context.getString(R.string.login_account_name_empty));
        }
        // The scheme passed here has no effect on the result, since the checks below run only for
        // on-demand hosts, where getHost always uses https.
        String hostUrl = getHost(inputHost, isOnSite, true);
        String targetProcessAddress = trimSchemeFromUrl(inputHost.toString());
        String errorMessage = null;
        boolean isValid = true;
        // On-site input is accepted as is once it is non-empty, with a null message.
        if (!isOnSite) {
            // The checks are chained with &&, so each one is skipped once an earlier one has
            // failed.
            isValid = isValid && Patterns.WEB_URL.matcher(hostUrl).matches();
            isValid = isValid && !Pattern.compile(CYRILLIC_ALPHABET).matcher(hostUrl).find();
            // Here only the scheme has been removed from the account name, so an address typed
            // with the on-demand suffix contains dots and fails this check.
            isValid = isValid && Pattern.compile(REGEX_ON_DEMAND_ACCOUNT_NAME).matcher(targetProcessAddress).find();

            if (!isValid) {
                // The message shows the address the user would reach, the account name plus the
                // suffix.
                errorMessage = context.getString(R.string.login_account_invalid,
                        targetProcessAddress + ".tpondemand.com");
            }
        }
        return ImmutablePair.of(isValid, errorMessage);
    }

    public static Pair<Boolean, String> isLoginInputValid(Context context, @Nullable CharSequence inputLogin) {
        // Null and empty count as missing, while a value made only of spaces passes.
        boolean isValid = !StringUtils.isEmpty(inputLogin);
        String errorMessage = isValid ? null : context.getString(R.string.login_login_empty);
        return ImmutablePair.of(isValid, errorMessage);
    }

    public static Pair<Boolean, String> isPasswordInputValid(Context context, @Nullable CharSequence inputPassword) {
        boolean isValid = !StringUtils.isEmpty(inputPassword);
        String errorMessage = isValid ? null : context.getString(R.string.login_password_empty);
        return ImmutablePair.of(isValid, errorMessage);
    }
}
