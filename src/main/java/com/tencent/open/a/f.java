/*
 * Keeps one lazily created instance and sends every static logging call through it with a numeric
 * level: 1 for a, 2 for b, 4 for c, 8 for d and 16 for e. Each message first goes to e.a. It then
 * goes to the instance's field b only when d.a.a(c.c, level) is true and that field is not null.
 * b() tears the instance down so the next call builds a fresh one.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class f {
   protected static final b c_2;
   public static final String d_3;
   public static f a_3;
   protected a b;


   static {
      d_3 = c.a;
      c_2 = new b(c(), c.s, c.m, c.n, c.h, c.o, 10, c.k, c.t);
   }

   private f() {
      this.b = new a(c_2);
   }

   public static final void b(String tag, String message) {
      a().a(2, tag, message, null);
   }

   public static final void a(String tag, String message, Throwable throwable) {
      a().a(2, tag, message, throwable);
   }

   public static final void e(String tag, String message) {
      a().a(16, tag, message, null);
   }

   public static final void b(String tag, String message, Throwable throwable) {
      a().a(16, tag, message, throwable);
   }

   /**
    * Example: package "x" gives the path c.i/x. It is placed under external storage when d.c.b()
    * is non-null and its c() exceeds c.l, and otherwise under the app's files directory.
    */
   protected static File c() {
      String packageName = Global.getPackageName();
      if(TextUtils.isEmpty(packageName)) {
         packageName = "default";
      }

      String path = c.i + File.separator + packageName;
      d.d_2 storage = d.c.b();
      boolean useExternal;
      if (storage != null && storage.c() > c.l) {
         useExternal = true;
      } else {
         useExternal = false;
      }

      File dir;
      if(useExternal) {
         dir = new File(Environment.getExternalStorageDirectory(), path);
      } else {
         dir = new File(Global.getFilesDir(), path);
      }

      return dir;
   }

   /**
    * The second null check, made inside the lock, stops two threads that both passed the first
    * check from each creating an instance.
    */
   public static f a() {
      if(a_3 != null) {
         return a_3;
      } else {
         synchronized(f.class) {
            if(a_3 == null) {
               a_3 = new f();
            }
         }

         return a_3;
      }
   }

   public static final void c(String tag, String message) {
      a().a(4, tag, message, null);
   }

   protected void a(int level, String tag, String message, Throwable throwable) {
      e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
      if(d.a.a(c.c, level)) {
         if(this.b == null) {
            return;
         }

         this.b.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
      }

   }

   /**
    * This creates an instance first if none exists, so that d() can run on it, and then clears the
    * field.
    */
   public static void b() {
      synchronized(f.class) {
         a().d();
         if(a_3 != null) {
            a_3 = null;
         }

      }
   }

   public static final void a(String tag, String message) {
      a().a(1, tag, message, null);
   }

   public static final void d(String tag, String message) {
      a().a(8, tag, message, null);
   }

   protected void d() {
      if(this.b != null) {
         this.b.a();
         this.b.b();
         this.b = null;
      }
   }
}
