package com.galbevo.identistconnections;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.ConnectionResult;

/**
 * Map error codes to localized strings for reporting to the user.
 */
public class LocationServiceErrorMessages {

    // This class cannot be instantiated
    private LocationServiceErrorMessages() {}

    /**
     * Returns the error string for a location client error code.
     */
    public static String getErrorString(Context context, int errorCode) {


        // Get a handle to resources, to allow the method to retrieve messages.
        Resources mResources = context.getResources();

        // Holds the error message
        String errorString;

        // Decide which error message to get, based on the error code.
        switch (errorCode) {
            // Messages come from the context's resources, so they follow its current locale.
            case ConnectionResult.SERVICE_MISSING:
                /*
                 * Error code indicating that Google Play services is missing
                 * on this device.
                 */
                errorString = mResources.
                        getString(R.string.connection_error_missing);
                // Each break is needed. Without it the code falls through, and a later case
                // overwrites the message.
                break;

            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                /*
                 * Error code indicating that the version of Google Play services
                 * available on this device is not up-to-date with the version
                 * requested by the this version of this app.
                 */
                errorString = mResources.
                        getString(R.string.connection_error_outdated);
                break;

            case ConnectionResult.SERVICE_DISABLED:
                /*
                 * Error code indicating that the version of Google Play services
                 * on this device has been disabled by the user.
                 */
                errorString = mResources.
                        getString(R.string.connection_error_disabled);
                break;

            case ConnectionResult.SIGN_IN_REQUIRED :
                /*
                 * Error code indicating that the version of Google Play services
                 * is available, but the user is not signed in.
                 */
                errorString = mResources.
                        getString(R.string.connection_error_sign_in_required);
                break;

            case ConnectionResult.INVALID_ACCOUNT:
                /*
                 * Error code indicating that the version of Google Play services
                 * is available, but the user chose an account that doesn't exist.
                 */
                errorString = mResources.
                        getString(R.string.connection_error_invalid_account);
                break;

            case ConnectionResult.RESOLUTION_REQUIRED:
                /*
                 * Error code indicating that the version of Google Play services
                 * is can prompt you to resolve the issue.
                 */
                errorString = mResources.
                        getString(R.string.connection_error_needs_resolution);
                break;
            // Network, internal, invalid-service, misconfiguration and license-check codes each
            // get their own string instead of the generic one.
            case ConnectionResult.NETWORK_ERROR:
            	errorString = mResources.
                        getString(R.string.connection_error_network);
            	break;
            case ConnectionResult.INTERNAL_ERROR:
            	errorString = mResources.
                        getString(R.string.connection_error_internal);
            	break;
		 case ConnectionResult.SERVICE_INVALID:
            	errorString = mResources.
                        getString(R.string.connection_error_invalid);
            	break;
		case ConnectionResult.DEVELOPER_ERROR:
		    	errorString = mResources.
		                getString(R.string.connection_error_misconfigured);
		    	break;
		case ConnectionResult.LICENSE_CHECK_FAILED :
		    	errorString = mResources.
		                getString(R.string.connection_error_license_check_failed);
		    	break;
            // ConnectionResult.SUCCESS also lands here and gets the unknown-error string.
            default:
                /*
                 * Any other code gets a string indicating that something went
                 * wrong with the connection.
                 */
                errorString = mResources.getString(R.string.connection_error_unknown);
                break;
        }
        // Every branch assigns errorString. A new case that forgets it fails the compiler's
        // definite-assignment check.
        return errorString;
    }
}
