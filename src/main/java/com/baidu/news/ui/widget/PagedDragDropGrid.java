/*
 * Stacks a Workspace inflated from the workspace layout under a full-size DragLayer, and forwards
 * card, screen and listener calls to the Workspace. The constructor wires the two together through
 * setDragLayer, so the drag layer is in place before any drag can start.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.baidu.newsgov.R;

import java.util.ArrayList;

/**
 * 包含workspace布局的drag-drop网格 ，继承于RelativeLayout
 * 
 */
public class PagedDragDropGrid extends RelativeLayout{
    
    private static final String TAG = PagedDragDropGrid.class.getSimpleName();
    
    private Workspace workspace = null;

    private DragLayer dragLayer = null;
    
    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
        
        // Inflated without a parent, so the root's layout_ attributes are not applied, and addView
        // below gives it default parameters.
        workspace = (Workspace) LayoutInflater.from( context ).inflate( R.layout.workspace, null );
        LayoutParams params = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );

        addView( workspace );
        // Added after the workspace, so it is drawn above it and offered touches first.
        dragLayer = new DragLayer( getContext() );
        addView( dragLayer, params );
        workspace.setDragLayer( dragLayer );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int A = action & MotionEvent.ACTION_MASK;
        // No action is handled here; every event goes on to the normal dispatch unchanged.
        switch (A) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_CANCEL:

                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        return super.dispatchTouchEvent( ev );
    }
    
    /**
     * These accessors only delegate to the workspace, which holds the card size, the screens, the
     * grid shape and the child cards.
     */
    public int getCardWidth() {
        return workspace.getCardWidth();
    }

    public int getCardHeight() {
        return workspace.getCardHeight();
    }

    public void setWorkspaceListner(SelectionListener listener) {
        workspace.setListener( listener );
    }

    public void setCurrentScreen(int currentScreen) {
        workspace.setCurrentScreen(currentScreen);
    }

    public int getCurScreenIndex() {
        return workspace.getCurScreenIndex();
    }
    public int getScreens() {
        return workspace.getScreens();
    }
    
    public ArrayList<CardLayout> getChilds() {
        return workspace.getChilds();
    }
    
    public int getRows(){
        return workspace.getRows();
    }
    
    public int getColumns(){
        return workspace.getColumns();
    }
    
    
}
