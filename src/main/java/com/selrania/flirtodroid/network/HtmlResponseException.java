/*
 * A WebServiceException that also carries the response text, returned by getLabel().
 */
package com.selrania.flirtodroid.network;

public final class HtmlResponseException extends WebServiceException
{
   String label;

   public HtmlResponseException(String message, String responseText)
   {
      super(message);
      this.label=responseText;
   }

   public final String getLabel() {return label;}
}
