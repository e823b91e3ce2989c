/*
 * Orders chat messages by message id, ascending or descending depending on the constructor flag,
 * and returns -1, 0 or 1.
 */
package com.calbenor.Filters;

import com.calbenor.model.ChatMessage;

import java.util.Comparator;

public class ComparatorMessageOrderbyId
  implements Comparator<ChatMessage>
{

    public ComparatorMessageOrderbyId(boolean asc)
    {
    	this.asc = asc;
    }

    public int compare(ChatMessage lhs, ChatMessage rhs)
    {
    	// Any pair the tests below do not catch keeps -1 and sorts the left message first. For
    	// example, ascending with ids 3 and 7 gives -1.
    	int retorno = -1;
       if(asc) {
       	   if(lhs.getIdMessage()>=rhs.getIdMessage()) {
       		   if(lhs.getIdMessage()>rhs.getIdMessage()) {
       			   retorno = 1;
       		   } else{
       			   retorno = 0;
       		   }
       	   }
       } else if(!asc) {
    	   if(lhs.getIdMessage()<=rhs.getIdMessage())  {
       		   if(lhs.getIdMessage()<rhs.getIdMessage()) {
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

    private boolean asc;
}
