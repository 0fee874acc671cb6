/*
 * Decides from the time since f_2.o() whether a send is due. It never returns true while e.g() or
 * f_2.f() holds. Past g it also sets a delay from h_2 and c.a(k); past only b_3 the delay is 0.
 * The single instance is configured from f.a(context).b() when it is first created.
 */
package u.aly;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

public class am implements w {

    private static am l = null;

    /**
     * 1296000000 ms is 15 days, which is also g's default.
     */
    private final long a = 1296000000L;

    /**
     * 129600000 ms is 36 hours.
     */
    private final long b_3 = 129600000;

    private final int c_2 = 1800 * 1000;

    private final int d = 10 * 1000;

    private long g = 1296000000L;

    private int h_2 = 10 * 1000;

    // delay before sending
    private long i = 0;

    // time elapsed since the last sending time, in milliseconds
    private long j = 0;

    private Context k;

    private com.umeng.analytics.h e;

    private aa f_2;


    private am(Context context_, aa state_) {
        k = context_;
        e = com.umeng.analytics.h.a(k);
        this.f_2 = state_;
    }

    public synchronized static am a(Context context_, aa state_) {
        if (l == null) {
            l = new am(context_, state_);
            l.a(f.a(context_).b());
        }
        return l;
    }

    public boolean a() {
        if (e.g()) {
            return false;
        }

        if (f_2.f()) {
            return false;
        }

        long elapsed = System.currentTimeMillis() - f_2.o();

        if (elapsed > g) {
            String idmd5 = c.a(k);
            i = com.umeng.analytics.b.a(h_2, idmd5);
            j = elapsed;
            return true;
        }
        if (elapsed > b_3) {
            i = 0;
            j = elapsed;
            return true;
        }

        return false;
    }

    public long b() {
        return i;
    }

    public long c() {
        return j;
    }

    @Override
    public void a(f.a config) {
        g = config.a(1296000000L);
        int temp = config.b(0);
        // A zero uses AnalyticsConfig.sLatentWindow when it lies in 1 to 1800000 ms (30 minutes),
        // and otherwise the 10-second default d.
        if (temp == 0) {
            if (AnalyticsConfig.sLatentWindow > 0 && AnalyticsConfig.sLatentWindow <= c_2) {
                h_2 = AnalyticsConfig.sLatentWindow;
            } else {
                h_2 = d;
            }
        } else {
            h_2 = temp;
        }
    }
}
