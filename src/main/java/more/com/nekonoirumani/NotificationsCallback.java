package more.com.nekonoirumani;

import com.unicon_ltd.konect.sdk.IKonectNotificationsCallback;

/**
 * Konect通知のコールバック
 */
public class NotificationsCallback implements IKonectNotificationsCallback {
}
