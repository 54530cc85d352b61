/*
 * Queues messages, each an integer id with up to three string arguments, and delivers them to the
 * native library in order. pushMessage appends from any thread and processMessages drains the
 * whole queue, calling the GameCoreLib.onMessage variant that matches the argument count. Both
 * sides take the same ReentrantLock over the shared list, so a push waits while a drain, including
 * its native calls, is in progress. IAPPurchaseState turns billing response codes into the result
 * codes sent with EMsgBFG_OnPurchaseItemResult.
 */
package com.quanevo.bfg.placeholder;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class GameNativeMsgProcessor{
    /**
     * Built only by the pushMessage overloads, so it never carries more than three arguments.
     */
    private class Message {
        private Message(int nID) {
            m_nID = nID;
            m_vArgs = new ArrayList<>();
        }

        int m_nID;
        ArrayList<String> m_vArgs;
    }

    public static class IAPPurchaseState {
        public static final int E_UNKNOWN = -1;
        public static final int E_SUCCESS = 10;
        public static final int E_FAILURE = 11;
        public static final int E_RESTORED = 12;

        /**
         * Maps 0 and 7 to E_SUCCESS (10), 12 to E_RESTORED (12) and any other code, e.g. 3, to
         * E_FAILURE (11).
         */
        public static int FromInAppBillingResponceCodeToAPPurchaseState(int nResponceCode) {
            switch (nResponceCode) {
                case 0:
                    return E_SUCCESS;
                case 7:
                    return E_SUCCESS;
                case 12:
                    return E_RESTORED;
                default:
                    break;
            }

            return E_FAILURE;
        }
    }


    private ArrayList<Message> m_vMessages = new ArrayList<>();
    private final ReentrantLock m_mutex = new ReentrantLock();

    /**
     * Runs in queue order while holding the lock. If an exception escapes, the log catches it and
     * clear is skipped, so the same messages are still queued for the next call.
     */
    public void processMessages() {
        try {
            m_mutex.lock();

            try {
                for (int i = 0; i < m_vMessages.size(); ++i) {
                    Message msg = m_vMessages.get(i);

                    // EMsgHGEStop is sent on, the renderer's native init is reset and the selected
                    // game is exited; the loop then stops, and the clear below drops every message
                    // after it.
                    if (msg.m_nID == EMsgHGEStop) {
                        GameCoreLib.onMessage(msg.m_nID);
                        GameActivity.getGameActivity().mView.m_GameViewRender.resetNativeInit();
                        GameCoreLib.gameShellExitFromSelectedGame();
                        break;
                    }

                    switch (msg.m_vArgs.size()) {
                        case 0:
                            GameCoreLib.onMessage(msg.m_nID);
                            break;
                        case 1:
                            GameCoreLib.onMessage1(msg.m_nID, msg.m_vArgs.get(0));
                            break;
                        case 2:
                            GameCoreLib.onMessage2(msg.m_nID, msg.m_vArgs.get(0), msg.m_vArgs.get(1));
                            break;
                        case 3:
                            GameCoreLib.onMessage3(msg.m_nID, msg.m_vArgs.get(0), msg.m_vArgs.get(1), msg.m_vArgs.get(2));
                            break;
                    }
                }

                m_vMessages.clear();
            } finally {
                m_mutex.unlock();
            }
        } catch (Exception e) {
            Log.e("App", "Exception: " + Log.getStackTraceString(e) );
        }
    }

    public void pushMessage(int nID)
    {
        pushMessage(new Message(nID));
    }

    public void pushMessage(int nID, String srParam1)
    {
        Message msg = new Message(nID);
        msg.m_vArgs.add(srParam1);
        pushMessage(msg);
    }

    public void pushMessage(int nID, String srParam1, String srParam2)
    {
        Message msg = new Message(nID);
        msg.m_vArgs.add(srParam1);
        msg.m_vArgs.add(srParam2);
        pushMessage(msg);
    }

    public void pushMessage(int nID, String srParam1, String srParam2, String srParam3)
    {
        Message msg = new Message(nID);
        msg.m_vArgs.add(srParam1);
        msg.m_vArgs.add(srParam2);
        msg.m_vArgs.add(srParam3);
        pushMessage(msg);
    }

    /**
     * Appends under the lock, so messages from any thread keep arrival order until the next drain.
     */
    public void pushMessage(Message msg)
    {
        try {
            m_mutex.lock();

            try {
                m_vMessages.add(msg);
            } finally {
                m_mutex.unlock();
            }
        } catch (Exception e) {
            Log.e("App", "Exception: " + Log.getStackTraceString(e) );
        }
    }

    // BFG Messages
    public static final int EMsgBFG_ColdStart = 2001;
    public static final int EMsgBFG_SplashComplete = 2002;
    public static final int EMsgBFG_CheckRateGame = 3000;
    public static final int EMsgBFG_onCreate = 2000;
    /**
     * Handled specially by processMessages instead of by argument count.
     */
    public static final int EMsgHGEStop         = 700;
    public static final int EMsgGameUnlocked    = 1000;
    public static final int EMsgBackPressed     = 1001;
    public static final int EMsgThreadUnsafeFocusLost = 500;
    public static final int EMsgThreadUnsafeFocusGain = 501;


    // BFG Micro Services Messages
    public static final int EMsgBFG_OnNotificationClick = 9000;
    public static final int EMsgBFG_OnMARSDKLoginResult  = 9200;
    public static final int EMsgBFG_OnMARSDKSwitchResult = 9201;
    public static final int EMsgBFG_OnMARSDKLogout = 9300;

    public static final int EMsgBFG_uploadGameArchive = 9500;

    // Micro Services Messages
    public static final int EMsgBFG_OnPurchaseItemResult         = 6000;
    public static final int EMsgBFG_IAPItemDetailsRequestResult = 5000;

    public static final int EMsgBFG_OnRedeemCodeResult = 7000;

    public static final int EMsgBFG_OnVideoAdsShowed   = 8000;
}
