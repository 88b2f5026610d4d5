/*
 * Keeps a singleton set of JKDelegateBase listeners and forwards each Activity lifecycle event to
 * all of them. The set is created on the first addDelegate, so every forwarding method does
 * nothing until then. Delegates are called in HashSet order, not registration order. They must not
 * add or remove delegates from inside a callback, since changing a HashSet while iterating it
 * throws ConcurrentModificationException.
 */
package com.bradedex.sdk;

import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JKDelegateManager {
      
    public static JKDelegateManager instance;  
	
    public static JKDelegateManager getInstance(){
    	if (instance == null) {
			instance = new JKDelegateManager();
		}
    	return instance;
    }
    
	/**
	 * A set, so adding the same delegate twice registers it once, judged by equals and hashCode.
	 */
	private Set<JKDelegateBase> m_delegateSet = null;

	public void addDelegate(JKDelegateBase delegate) {
		if (m_delegateSet == null) {
			m_delegateSet = new HashSet<JKDelegateBase>();
		}
		m_delegateSet.add(delegate);
	}

	public void removeDelegate(JKDelegateBase delegate) {
		if (m_delegateSet != null) {
			m_delegateSet.remove(delegate);
		}
	}

	public void onResume() {
		if (m_delegateSet != null) {
			// An exception from one delegate ends the loop, so later delegates miss the event.
			for (JKDelegateBase delegate : m_delegateSet) {
				delegate.onResume();
			}
		}
	}

	public void onPause() {
		if (m_delegateSet != null) {
			for (JKDelegateBase delegate : m_delegateSet) {
				delegate.onPause();
			}
		}
	}

	public void onCreate() {
		if (m_delegateSet != null) {
			for (JKDelegateBase delegate : m_delegateSet) {
				delegate.onCreate();
			}
		}
	}

	public void onNewIntent(Intent intent) {
		if (m_delegateSet != null) {
			for (JKDelegateBase delegate : m_delegateSet) {
				// onNewIntent alone catches per delegate, so a failing delegate is logged and the
				// rest still run.
				try {
					delegate.onNewIntent(intent);
				} 
				catch (Throwable con){
					Log.d(JKDelegateBase.class.getName(),"onNewIntent failed",con);
				}
			}
		}
	}

	public void onStart() {
		if (m_delegateSet != null) {
			for (JKDelegateBase delegate : m_delegateSet) {
				delegate.onStart();
			}
		}
	}

	public void onStop() {
		if (m_delegateSet != null) {
			for (JKDelegateBase delegate : m_delegateSet) {
				delegate.onStop();
			}
		}
	}

	public void onDestroy() {
		if (m_delegateSet != null) {
			for (JKDelegateBase delegate : m_delegateSet) {
				delegate.onDestroy();
			}
		}
	}

	public void onRestart() {
		if (m_delegateSet != null) {
			for (JKDelegateBase delegate : m_delegateSet) {
				delegate.onRestart();
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (m_delegateSet != null) {
			for (JKDelegateBase delegate : m_delegateSet) {
				delegate.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
