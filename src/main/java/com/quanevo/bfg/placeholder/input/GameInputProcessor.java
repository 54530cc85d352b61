/*
 * Collects touch, two-finger, key and focus input from the UI side into a queue under m_mutex, and
 * later replays it into the native GameCoreLib in arrival order. The on* methods only append
 * events, with one exception: onFocusChanged also sends an immediate native message.
 * processInputEvents drains the queue and clears it. Touch start positions are kept per pointer in
 * m_vTouchBeginPoints, so every move and up event can carry both its start and its current point.
 * Only pointer IDs 0 and 1 are tracked. A separate lock is exposed through lockForceInput and
 * unlockForceInput.
 */
package com.quanevo.bfg.placeholder.input;

import android.graphics.Point;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quanevo.bfg.placeholder.GameCoreLib;
import com.quanevo.bfg.placeholder.GameNativeMsgProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class GameInputProcessor {
    /**
     * Internal type tags stored in m_nType. processInputEvents switches on them to pick the cast
     * and the native call.
     */
    private static final int EInputEvent_TouchType            = 0;
    private static final int EInputEvent_MultiTouchType       = 1;

    private static final int EInputEvent_KeyType              = 2;

    private static final int EInputEvent_FocusChangedType     = 3;

    // Event types

    public static final int EEventTypeKeyDown           = 1000;
    /**
     * Public action codes. Key codes are passed as the action of key events, and focus codes
     * become the action of focus events.
     */
    public static final int EEventTypeKeyUp             = 1010;
    public static final int EEventFocusLost             = 5000;
    public static final int EEventFocusGain             = 5010;

    /**
     * Base of every queued event. m_nType starts at -1 and each subclass constructor overwrites
     * it. An event still at -1 would match no case in processInputEvents and would simply be
     * dropped by the clear.
     */
    private class CInputEvent
    {
        public int     m_nType   = -1;
    }

    private class CInputKeyEvent extends CInputEvent
    {
        /**
         * In the shown callers either nUniKeyCode or nKeyCode is -1, so a key event carries a
         * character or a key code, not both.
         */
        private CInputKeyEvent( int nAction, int nUniKeyCode, int nKeyCode)

        {

            m_nType = EInputEvent_KeyType;
            m_nAction = nAction;
            m_nUniKeyCode = nUniKeyCode;
            m_nKeyCode = nKeyCode;

        }

        int m_nAction;

        private int m_nUniKeyCode;
        private int m_nKeyCode;
    }

    private class CInputTouchEvent extends CInputEvent
    {
        /**
         * On a down event startPos and pos are the same Point object.
         */
        private CInputTouchEvent( int nID, int nAction, Point startPos, Point pos )
        {
            m_nType   = EInputEvent_TouchType;
            m_nID     = nID;
            m_nAction = nAction;
            m_start   = startPos;
            m_pos     = pos;
        }

        private int   m_nID;
        private int   m_nAction;
        private Point m_start;
        private Point m_pos;
    }

    private class FocusChangedEvent extends CInputEvent
    {
        private FocusChangedEvent( int nAction )
        {
            m_nType   = EInputEvent_FocusChangedType;
            m_nAction = nAction;
        }

        int   m_nAction;
    }

    private class CInputMultiTouchEvent extends CInputEvent
    {
        /**
         * Holds the start and current points of pointers 0 and 1. The starts come from
         * m_vTouchBeginPoints.
         */
        private CInputMultiTouchEvent( Point pointer0_start,
                                       Point pointer0_pos,
                                       Point pointer1_start,
                                       Point pointer1_pos )
        {
            m_nType   = EInputEvent_MultiTouchType;

            m_Pointer0_start  = pointer0_start;
            m_Pointer0_pos    = pointer0_pos;
            m_Pointer1_start  = pointer1_start;
            m_Pointer1_pos    = pointer1_pos;
        }

        Point m_Pointer0_start;
        Point m_Pointer0_pos;
        Point m_Pointer1_start;
        Point m_Pointer1_pos;
    }

    /**
     * Filled by the on* methods and emptied by processInputEvents. It is read and written only
     * while m_mutex is held.
     */
    private ArrayList<CInputEvent> m_vActiveInputEvents = new ArrayList<CInputEvent>();
    /**
     * Maps pointer ID 0 or 1 to where that finger went down. An entry is put on down, removed on
     * that pointer's up, and the whole map is cleared on cancel.
     */
    private Map<Integer,Point>     m_vTouchBeginPoints  = new HashMap<Integer,Point>();
    private final ReentrantLock m_mutex = new ReentrantLock();
    /**
     * Only lockForceInput and unlockForceInput touch this lock. As a ReentrantLock, it must be
     * released by the same thread that took it, once for each lock call.
     */
    private final ReentrantLock m_mutexForce = new ReentrantLock();

    /**
     * Blocks until m_mutexForce is free. The caller must pair it with unlockForceInput on the same
     * thread.
     */
    public void lockForceInput()
    {
        m_mutexForce.lock();
    }

    public void onFocusChanged(boolean gain)
    {
        try{
            m_mutex.lock();

            int nAction = gain ? EEventFocusGain : EEventFocusLost;

            try{

                // The event is queued and the native message is also sent at once, both while
                // m_mutex is held. A drain in processInputEvents therefore cannot interleave with
                // this call.
                FocusChangedEvent e = new FocusChangedEvent(nAction);
                m_vActiveInputEvents.add(e);

                if(gain)
                    GameCoreLib.onMessage(GameNativeMsgProcessor.EMsgThreadUnsafeFocusGain);
                else
                    GameCoreLib.onMessage(GameNativeMsgProcessor.EMsgThreadUnsafeFocusLost);
            }
            finally {
                m_mutex.unlock();
            }
        }catch (Exception ex){
            // Any exception is logged and swallowed, so callers never see input failures.
            Log.e("App", "Exception: " + Log.getStackTraceString(ex));
        }
    }

    /**
     * Always reports the key as handled. The queued event carries the Android key code with -1 as
     * character.
     */
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        event.getUnicodeChar();
        onKeyEvent( EEventTypeKeyDown, -1, keyCode );
        return true;
    }

    /**
     * Accepts only EEventTypeKeyDown (1000) and EEventTypeKeyUp (1010). Any other code takes the
     * lock and returns without queuing anything.
     */
    public void onKeyEvent( int nEvent, int nUniKeyCode, int nKeyCode )
    {
        try {
            m_mutex.lock();

            try {
                if(nEvent == EEventTypeKeyDown || nEvent == EEventTypeKeyUp){
                    CInputKeyEvent e = new CInputKeyEvent(nEvent,nUniKeyCode,nKeyCode);
                    m_vActiveInputEvents.add(e);
                }
            }finally {
                m_mutex.unlock();
            }
        }catch (Exception ex){
            Log.e("App", "Exception: " + Log.getStackTraceString(ex));
        }
    }

    public boolean onKeyUp( int keyCode, KeyEvent event )
    {
        event.getUnicodeChar();
        onKeyEvent( EEventTypeKeyUp, -1, keyCode );
        return true;
    }

    public void onTouchEvent( MotionEvent event )
    {
        try{
            m_mutex.lock();

            try {

                // For DOWN and UP the action index names the pointer that changed. For MOVE it is
                // 0, so nX and nY are then the first pointer's coordinates.
                int nPointerIndex = event.getActionIndex();
                int nPointerID    = event.getPointerId( nPointerIndex );

                int nX = (int)event.getX(nPointerIndex);
                int nY = (int)event.getY(nPointerIndex);

                int nActionMasked = event.getActionMasked();

                switch ( nActionMasked ) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_DOWN: {
                        if(nPointerID==0 || nPointerID==1) // Starts position possible only for Touch0 or Touch1.
                        {
                            Point pos = new Point(nX,nY);

                            // A repeated down for the same ID replaces the earlier start point.
                            m_vTouchBeginPoints.put(nPointerID,pos);
                            CInputTouchEvent e = new CInputTouchEvent(nPointerID, nActionMasked, pos, pos );
                            m_vActiveInputEvents.add( e );
                        }
                    } break;
                    // Move events can batch every pointer, so the current position of each of IDs
                    // 0 and 1 is picked out by ID, not by index.
                    case MotionEvent.ACTION_MOVE: {
                        // Get Start/Current Positions...
                        final int nPointerCount = event.getPointerCount();
                        Point PosStart0 = null; Point PosCurrent0 = null;
                        Point PosStart1 = null; Point PosCurrent1 = null;

                        for ( int i=0; i < nPointerCount ; i++ ) {
                            int nID = event.getPointerId( i );

                            switch ( nID ) {
                                case 0: {
                                    PosCurrent0 = new Point( (int)( event.getX( i ) ), (int)( event.getY( i ) ) );
                                } break;

                                case 1: {
                                    PosCurrent1 = new Point( (int)( event.getX( i ) ), (int)( event.getY( i ) ) );
                                } break;
                            }
                        }
                        // With both fingers down, one multi-touch event replaces the per-finger
                        // moves. Its starts are the stored down points.
                        if ( PosCurrent0 != null && PosCurrent1 != null ) {
                            PosStart0 = m_vTouchBeginPoints.get( 0 );
                            PosStart1 = m_vTouchBeginPoints.get( 1 );

                            CInputMultiTouchEvent e = new CInputMultiTouchEvent( PosStart0, PosCurrent0,
                                    PosStart1, PosCurrent1 );
                            m_vActiveInputEvents.add( e );
                        }
                        else {
                            // A single-finger move is sent only when that finger is ID 0 and no
                            // other pointer is present. For example, if finger 0 has lifted and
                            // finger 1 still moves, nothing is queued. Here nPointerID is the ID
                            // at index 0, which is 0.
                            if(PosCurrent0 != null && nPointerCount == 1){ // Touch
                                PosStart0 = m_vTouchBeginPoints.get( 0 );
                                CInputTouchEvent e = new CInputTouchEvent( nPointerID, MotionEvent.ACTION_MOVE, PosStart0, PosCurrent0 );
                                m_vActiveInputEvents.add( e );
                            }
                        }
                    } break;
                    case MotionEvent.ACTION_CANCEL: {
                        // Both touches end at the current position.
                        Point PosStart0 = m_vTouchBeginPoints.get( 0 );
                        if ( PosStart0 == null ) {
                            PosStart0 = new Point( nX, nY );
                        }
                        Point PosStart1 = m_vTouchBeginPoints.get( 1 );
                        if ( PosStart1 == null ) {
                            PosStart1 = new Point( nX, nY );
                        }
                        Point PosEnd0, PosEnd1;
                        // Both ends share one Point object taken from the event's first pointer.
                        PosEnd0 = PosEnd1 = new Point( nX, nY );

                        // Cancel is reported as ACTION_UP for both IDs, even if only one finger
                        // was down.
                        CInputTouchEvent e = new CInputTouchEvent( 0, MotionEvent.ACTION_UP, PosStart0, PosEnd0 );
                        m_vActiveInputEvents.add( e );

                        e = new CInputTouchEvent( 1, MotionEvent.ACTION_UP, PosStart1, PosEnd1 );
                        m_vActiveInputEvents.add( e );

                        // Clearing here makes the next down begin with no stale start points.
                        m_vTouchBeginPoints.clear();
                    } break;

                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP: {
                        // Unlike cancel, this passes the masked action through, so the native side
                        // sees ACTION_UP or ACTION_POINTER_UP as received.
                        if( nPointerID == 0 || nPointerID == 1 ) {
                            Point PosStart0 = m_vTouchBeginPoints.get( nPointerID );
                            m_vTouchBeginPoints.remove( nPointerID );
                            Point PosEnd0 = new Point( nX, nY );

                            CInputTouchEvent e = new CInputTouchEvent( nPointerID, nActionMasked, PosStart0, PosEnd0 );
                            m_vActiveInputEvents.add( e );
                        }
                    } break;
                }
            }finally {
                m_mutex.unlock();
            }
        }catch (Exception ex){
            Log.e("App", "Exception: " + Log.getStackTraceString(ex));
        }
    }

    /**
     * Holds m_mutex for the whole drain, so the UI-side on* methods block until every native call
     * has returned. Events reach the native side in the order they were queued.
     */
    public void processInputEvents()
    {
        try{
            m_mutex.lock();

            try {

                for ( int i = 0; i < m_vActiveInputEvents.size() ; i++ ) {
                    CInputEvent pEvent = m_vActiveInputEvents.get(i);

                    int nType   = pEvent.m_nType;

                    switch ( nType ) {
                        case EInputEvent_KeyType     : {
                            CInputKeyEvent kEvent = (CInputKeyEvent)pEvent;

                            // Key events send -1 for the pointer ID and all four coordinates.
                            GameCoreLib.onInputEvent(-1,kEvent.m_nAction,-1,-1,-1,-1,kEvent.m_nUniKeyCode,kEvent.m_nKeyCode);

                        } break;
                        case EInputEvent_FocusChangedType: {
                            FocusChangedEvent event = (FocusChangedEvent)pEvent;
                            // Focus events go through the force variant with pointer ID -1 and the
                            // focus code as action.
                            GameCoreLib.onInputEventForce(-1,event.m_nAction);

                        }break;
                        case EInputEvent_TouchType   : {
                            CInputTouchEvent tEvent = (CInputTouchEvent)pEvent;
                            GameCoreLib.onInputEvent(
                                    tEvent.m_nID,
                                    tEvent.m_nAction,
                                    tEvent.m_start.x,
                                    tEvent.m_start.y,
                                    tEvent.m_pos.x,
                                    tEvent.m_pos.y,
                                    -1,
                                    -1);
                        } break;
                        case EInputEvent_MultiTouchType : {
                            CInputMultiTouchEvent tEvent = (CInputMultiTouchEvent)pEvent;
                            GameCoreLib.onInputMultitouchEvent(
                                    tEvent.m_Pointer0_start.x,
                                    tEvent.m_Pointer0_start.y,
                                    tEvent.m_Pointer0_pos.x,
                                    tEvent.m_Pointer0_pos.y,
                                    tEvent.m_Pointer1_start.x,
                                    tEvent.m_Pointer1_start.y,
                                    tEvent.m_Pointer1_pos.x,
                                    tEvent.m_Pointer1_pos.y);
                        } break;
                    }
                }
                // Runs only after the loop finishes, so an exception in a native call leaves the
                // queue uncleared.
                m_vActiveInputEvents.clear();
            }finally {
                m_mutex.unlock();
            }
        }catch (Exception ex){
            Log.e("App", "Exception: " + Log.getStackTraceString(ex));
        }
    }

    /**
     * Throws IllegalMonitorStateException if the calling thread does not hold m_mutexForce.
     */
    public void unlockForceInput()
    {
        m_mutexForce.unlock();
    }
}
