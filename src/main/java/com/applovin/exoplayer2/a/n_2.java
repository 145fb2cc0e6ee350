/*
 * Holds two captured objects n and t whose types depend on which interface is called. As a
 * critical section it records a dropped-event count for each entry of a map of String keys to
 * Integer counts; the single-argument and two-argument invoke forms forward to a_2.k and a_2.M,
 * with n typed differently in each.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;

import java.util.Map;
import java.util.Set;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import scheduling.Uploader;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class n_2 implements com.applovin.exoplayer2.l.p_2.b_2, com.applovin.exoplayer2.l.p_2.a_2, SynchronizationGuard.CriticalSection {
    public final Object n;
    public final Object t;

    public n_2(Object obj, Object obj2) {
        this.n = obj;
        this.t = obj2;
    }

    /**
     * Each entry records its count as dropped with reason INVALID_PAYLOD under its key; an empty
     * map records nothing, and a null count fails with NullPointerException on unboxing. null is
     * returned because the section yields no value.
     */
    @Override
    public final Object execute() {
        final Uploader uploader = (Uploader) this.n;
        final Map map = (Map) this.t;
        for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            uploader.clientHealthMetricsStore.recordLogEventDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
        }
        return null;
    }

    @Override
    public final void invoke(final Object o) {
        a_2.k((b_2.a_2) this.n, (am) this.t, (b_2) o);
    }

    /**
     * Here n is the a_2 instance itself rather than a b_2.a_2, and t is an an; the flags argument
     * is passed through untouched.
     */
    @Override
    public final void invoke(final Object o, final com.applovin.exoplayer2.l.m_2 flags) {
        a_2.M((a_2) this.n, (an) this.t, (b_2) o, flags);
    }
}
