/* Stand-in for the Konect SDK's notification callback: the project calls none of its members. */
package com.unicon_ltd.konect.sdk;

public interface IKonectNotificationsCallback {
}
