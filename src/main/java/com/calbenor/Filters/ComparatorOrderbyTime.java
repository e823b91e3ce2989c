/*
 * Orders chat messages by the time the server received them. It parses each date string into epoch
 * milliseconds and compares those numbers, ascending or descending depending on the constructor
 * flag.
 */
package com.calbenor.Filters;

import com.calbenor.model.ChatMessage;
import com.calbenor.util.JDateUtils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

public class ComparatorOrderbyTime
  implements Comparator<ChatMessage>
{

    public ComparatorOrderbyTime(boolean asc)
    {
    	this.asc = asc;
    }

    public int compare(ChatMessage lhs, ChatMessage rhs)
    {
    	int retorno = -1;
		// Both timestamps are parsed on every call. In descending mode, times 100 and 200 give 1,
		// which places the later message first.
		long time1 = getTimeInMillis(lhs.getDateReceivedByServer());
    	long time2 = getTimeInMillis(rhs.getDateReceivedByServer());

       if(asc) {
       	   if(time1>=time2) {
       		   if(time1>time2) {
       			   retorno = 1;
       		   } else{
       			   retorno = 0;
       		   }
       	   }
       } else if(!asc) {
    	   if(time1<=time2)  {
       		   if(time1<time2) {
       			   retorno = 1;
       		   } else{
       			   retorno = 0;
       		   }
       	   }
       } else {
       		retorno =  0;
       }
      return  retorno;
    }

	/**
	 * Parses with the US date-time format in the default locale and time zone. The same string can
	 * therefore give different millis under different time-zone settings.
	 */
	private long getTimeInMillis(String dateTime) {
		Calendar cal =  JDateUtils.parseCalendar(dateTime, JDateUtils.Format.DATE_TIME_US, Locale.getDefault(), TimeZone.getDefault());
		return cal.getTimeInMillis();
	}

    private boolean asc;
}
