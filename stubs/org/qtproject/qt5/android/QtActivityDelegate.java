/*
 * Stand-in for the Qt host's QtActivityDelegate (Qt's own Java side, not served): keeps the soft
 * input mode that Qt applies when the keyboard opens.
 */
package org.qtproject.qt5.android;

public class QtActivityDelegate {
    private int m_softInputMode = 0;
}
