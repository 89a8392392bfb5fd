/*
 * Static helpers for screens: null-tolerant view lookups, getters and setters on a Dialog,
 * Activity or ViewGroup (all going through findView), input checks, unit conversions, age from a
 * date, age-range and intention labels, bitmap fitting, and running a job behind a progress
 * dialog. Apart from shared helpers such as findView and isLetterDigitOrSpace, the methods are
 * independent of each other.
 */
package com.selrania.flirtodroid.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrania.flirtodroid.model.Option;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.activities.MonitoredActivity;
import com.selrania.resources.ResourceIds;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public final class ViewUtils
{
   public static View findView(Object source, int resId)
   {
      // Any other source type, or a missing id, yields null.
      View v=null;
      if (source instanceof Dialog)
         v=((Dialog)source).findViewById(resId);
      else if (source instanceof Activity)
         v=((Activity)source).findViewById(resId);
      else if (source instanceof ViewGroup)
         v=((ViewGroup)source).findViewById(resId);
      return v;
   }

   public static void setViewText(Object source, int resId, String text)
   {
      // The cast throws ClassCastException when the id names a view that is not a TextView; only a
      // missing view is ignored.
      TextView tv=(TextView)findView(source, resId);
      if (tv !=null)
         tv.setText(text);
   }

   public static void setViewText(Object source, int resId, int textId)
   {
      TextView tv=(TextView)findView(source, resId);
      if (tv !=null)
         tv.setText(textId);
   }

   public static void setImageViewResource(Object source, int resId, int imageResId)
   {
      ImageView iv=(ImageView)findView(source, resId);
      if (iv!=null)
         iv.setImageResource(imageResId);
   }

   public static String getViewText(Object source, int resId)
   {
      TextView tv=(TextView)findView(source, resId);
      // A missing view reads as the empty string.
      return tv!=null?tv.getText().toString():"";
   }

   public static void setViewVisibility(Object source, int resId, int value)
   {
      View v=findView(source, resId);
      if (v !=null)
         v.setVisibility(value);
   }

   public static boolean isViewChecked(Object source, int resId)
   {
      View v=findView(source, resId);
      // False for a missing view or one that is not Checkable.
      return v instanceof Checkable && ((Checkable)v).isChecked();
   }

   public static boolean toggleChecked(ToggleButton button)
   {
      boolean toggleOn=!button.isChecked();
      button.setChecked(toggleOn);
      return toggleOn;
   }

   /**
    * Validates an email address
    *
    * @param email the email address to validate
    * @return true if valid, false if invalid
    */
   public static boolean isValidEmail(String email)
   {
      if (email==null) return false;
      return email.matches("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,4}$");
   }

   public static double distanceBetween(Point p1, Point p2)
   {
      // The differences are squared as doubles, so large coordinates cannot overflow int when
      // squared.
      double dx=p1.x-p2.x;
      double dy=p1.y-p2.y;
      return Math.sqrt(dx*dx+dy*dy);
   }

   public static void closeQuietly(OutputStream out)
   {
      if (out !=null)
         try
         {
            out.close();
         }
         catch (IOException e)
         {
            // squelch it
         }
   }

   public static int getAge(int currentYear, int currentMonth, int dayOfMonth)
   {
      // Counts whole years from the given date to now: the year difference, minus one when today's
      // month and day come before the given ones. Months are compared through Calendar.MONTH, so
      // the given month is zero-based.
      GregorianCalendar rightNow=new GregorianCalendar();
      int thisYear=rightNow.get(Calendar.YEAR);
      int thisMonth=rightNow.get(Calendar.MONTH);
      int thisDayOfMonth=rightNow.get(Calendar.DAY_OF_MONTH);
      GregorianCalendar input=new GregorianCalendar();
      // A lenient GregorianCalendar normalizes out-of-range fields first, e.g. month 12 becomes
      // January of the next year.
      input.set(currentYear, currentMonth, dayOfMonth);

      int age=thisYear-input.get(Calendar.YEAR);
      if (thisMonth < input.get(Calendar.MONTH) || (thisMonth==input.get(Calendar.MONTH) && thisDayOfMonth < input.get(Calendar.DAY_OF_MONTH)))
         --age;

      // A date later than today gives a negative count and is rejected.
      if (age < 0) throw new IllegalArgumentException("Age < 0");

      return age;
   }

   public static double formatDistance(double dist)
   {
      DecimalFormatSymbols symbols=new DecimalFormatSymbols(Locale.US);
      // Below 5 one decimal is kept, otherwise none, e.g. 3.46 becomes 3.5 and 12.6 becomes 13.0;
      // US symbols keep "." as the separator so Double.valueOf can parse the text back.
      DecimalFormat df=dist < 5 ? new DecimalFormat("#.#", symbols) : new DecimalFormat("#", symbols);
      return Double.valueOf(df.format(dist));
   }

   public static double msToSeconds(long duration)
   {
      return duration / 1000.0;
   }

   public static double kmToMiles(long km)
   {
      return km * 0.621371;
   }

   public static double milesToKm(long miles)
   {
      return miles * 1.60934;
   }

   public static double metersToMiles(long meters)
   {
      // Approximately: 1 meter  = 0.00062137119 mi
      return meters * 0.00062137119;
   }

   public static boolean isLetterDigitOrSpace(char c)
   {
      // Character.isSpace accepts only space, tab, newline, form feed and carriage return, so
      // stripSpecialChars drops other Unicode spaces.
      return Character.isLetterOrDigit(c) || Character.isSpace(c);
   }

   public static String stripSpecialChars(String sourceString)
   {
      // A null source throws; e.g. "a-b c!" becomes "ab c".
      String normalString="";
      for (int i=0; i < sourceString.length(); i++)
         if (isLetterDigitOrSpace(sourceString.charAt(i)))
            normalString+=sourceString.charAt(i);
      return normalString;
   }

   public static String describeAgeRanges(Boolean[] selection)
   {
      // Expects at least five non-null entries, since a null Boolean fails on unboxing; the slots
      // stand for 18-24, 25-29, 30-34, 35-39 and 40+.
      boolean allSelected=selection[0] && selection[1] && selection[2] && selection[3] && selection[4];
      String ageRangeLabel="18+";
      String[] ageRanges={"18-", "25-", "30-", "35-", "18+"};
      String[] displayRanges={"24", "29", "34", "39", "40+"};
      if (!allSelected)
      {
         String ageRange="";
         int currentStart=-99;
         int currentEnd=-99;
         for (int i=0; i < 5; ++i)
         {
            if (selection[i])
            {
               if (currentStart==-99)
               {
                  // Slot 4 opens no "from" text, because "40+" is written whole when the run
                  // closes.
                  if (i < 4)
                     ageRange=ageRanges[i];
                  currentStart=currentEnd=i;
               }
               else
               {
                  // An adjacent slot extends the current run; a gap closes the run with its end
                  // label and a comma, then opens a new one.
                  if (currentEnd==i-1)
                     currentEnd=i;
                  else
                  {
                     ageRange+=displayRanges[currentEnd]+",";
                     if (i < 4)
                        ageRange+=ageRanges[i];
                     currentStart=currentEnd=i;
                  }
               }
            }
         }
         // Traces: nothing selected gives "18+"; slots 0, 1 and 3 give "18-29,35-39"; slots 3 and
         // 4 give "35+" by replacing the trailing "-" with "+"; slot 4 alone gives "40+"; slots 0
         // and 4 give "18-24,40+".
         if (currentEnd < 0)
            ageRange="18+";
         else if (currentEnd==4 && currentStart < 4)
            ageRange=ageRange.substring(0, ageRange.length()-1)+"+";
         else
            ageRange+=displayRanges[currentEnd];
         ageRangeLabel=ageRange;
      }
      return ageRangeLabel;
   }

   public static long toBitmask(Boolean[] arry)
   {
      // Slot i sets bit i, e.g. slots 0 and 2 give 1+4=5.
      long mask=0;
      if (arry[0])
         mask+= 1;
      if (arry[1])
         mask+= 2;
      if (arry[2])
         mask+= 4;
      if (arry[3])
         mask+= 8;
      if (arry[4])
         mask+=16;
      return mask;
   }

   public static String getFlirtsWithLabel(int flirtsWithValue, Context context)
   {
      String flirtsWithLabel;
      switch (flirtsWithValue)
      {
         case 0:
            flirtsWithLabel=context.getString(ResourceIds.flirts_with_men);
            break;
         case 1:
            flirtsWithLabel=context.getString(ResourceIds.flirts_with_women);
            break;
         case 2:
            flirtsWithLabel=context.getString(ResourceIds.flirts_with_both);
            break;
         default:
            flirtsWithLabel=context.getString(ResourceIds.flirts_with_none);
            break;
      }
      return flirtsWithLabel;
   }

   public static String describeIntentions(long intentionsMask)
   {
      String labels=null;
      List<Option> actions=SharedData.getInstance().getLabelMaps().getOptions("profileIntentionsToLabelMap");
      for (int i=0; i < actions.size(); ++i)
      {
         // An option matches when its id shares any bit with the mask; matching labels are joined
         // with ", " in list order, and no match gives "".
         if ((actions.get(i).getId() & intentionsMask) !=0)
            labels=labels==null ? actions.get(i).getLabel() : labels+", "+actions.get(i).getLabel();
      }
      if (labels==null) labels="";
      return labels;
   }

   public static void closeQuietly(Closeable c)
   {
      try
      {
         // Unlike the OutputStream overload, any Throwable from close is swallowed.
         if (c !=null) c.close();
      }
      catch (Throwable t)
      {
         // do nothing
      }
   }

   public static Bitmap scaleAndCrop(Matrix matrix, Bitmap source, int maxWidth, int maxHeight, boolean preserveAspectRatio)
   {
      Bitmap result=null;
      int valueInfo=source.getWidth()-maxWidth;
      int valueInfo2=source.getHeight()-maxHeight;
      // Scales and crops when the aspect ratio must be kept or the source covers the target in
      // both dimensions; otherwise the source is centred on a new maxWidth by maxHeight bitmap
      // without scaling.
      if (preserveAspectRatio || (valueInfo >= 0 && valueInfo2 >= 0))
      {
         float avatarWidth=source.getWidth();
         float avatarHeight=source.getHeight();
         Matrix scaleMatrix=null;
         // A source relatively wider than the target is scaled to the target height, otherwise to
         // the target width, so the result covers the target and the excess is cropped from the
         // centre; e.g. 200x100 into 50x50 scales by 0.5 to 100x50 and crops from x=25.
         if (avatarWidth/avatarHeight > (float)maxWidth/maxHeight)
         {
            float scalePct=(float)maxHeight/avatarHeight;
            // Factors from 0.9 to 1.0 skip scaling, and the source is cropped directly.
            if (scalePct < 0.9F || scalePct > 1.0F)
            {
               matrix.setScale(scalePct, scalePct);
               scaleMatrix=matrix;
            }
         }
         else
         {
            float scalePct=(float)maxWidth/avatarWidth;
            if (scalePct < 0.9F || scalePct > 1.0F)
            {
               matrix.setScale(scalePct, scalePct);
               scaleMatrix=matrix;
            }
         }
         Bitmap b2;
         if (scaleMatrix !=null)
            b2=Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaleMatrix, true);
         else
            b2=source;
         int x=Math.max(0, b2.getWidth()-maxWidth);
         int y=Math.max(0, b2.getHeight()-maxHeight);
         result=Bitmap.createBitmap(b2, x/2, y/2, maxWidth, maxHeight);
         // Only a bitmap made here by scaling is recycled; the caller's source is never recycled.
         if (b2 !=source)
         {
            b2.recycle();
            System.gc();
         }
      }
      else
      {
         // use padding instead
         result=Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
         Canvas canvas=new Canvas(result);
         if (valueInfo < 0)
            valueInfo=0;
         if (valueInfo2 < 0)
            valueInfo2=0;
         // A dimension larger than the target is cropped around its centre, and a smaller one is
         // centred in dst; e.g. 40x80 into 50x50 takes src (0,15)-(40,65) and draws it at
         // (5,0)-(45,50).
         Rect src=new Rect(valueInfo/2, valueInfo2/2, Math.min(maxWidth, source.getWidth())+(valueInfo/2), Math.min(maxHeight, source.getHeight())+(valueInfo2/2));
         valueInfo=(maxWidth-src.width())/2;
         valueInfo2=(maxHeight-src.height())/2;
         Rect dst=new Rect(valueInfo, valueInfo2, maxWidth-valueInfo, maxHeight-valueInfo2);
         canvas.drawBitmap(source, src, dst, null);
      }
      return result;
   }

   private static long[] lookupTable=new long[0x100];
   private static boolean initialized=false;

   public static void runWithProgress(MonitoredActivity activity, String progressMessage,
                                      final Runnable job, Handler handler)
   {
      // The dialog is indeterminate and not cancelable, so it stays up until the dismissal that
      // ProgressTask posts.
      ProgressDialog dialog=ProgressDialog.show(activity, null, progressMessage, true, false);
      // The job runs on a new thread; the dialog is dismissed through the handler, not from that
      // thread.
      new Thread(new ProgressTask(activity, job, dialog, handler)).start();
   }

}
