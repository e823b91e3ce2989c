/*
 * Orders Integer values ascending or descending, depending on the flag given at construction, and
 * compare returns -1, 0 or 1.
 */
package com.calbenor.Filters;

import java.util.Comparator;

public class ComparatorInteger
  implements Comparator<Integer>
{

    public ComparatorInteger(boolean asc)
    {
    	this.asc = asc;
    }

    public int compare(Integer lhs, Integer rhs)
    {
    	int retorno = 1;
       if(asc) {
    	   // A null on either side yields -1, so the left value sorts first.
    	   if(lhs == null || rhs == null || !(lhs>=rhs)) {
   			retorno = -1;
       	} else if (lhs>rhs) {
       		retorno = 1;
       	} else {
       		retorno =  0;
       	}
       } else if(!asc) {
    	   // Descending mode mirrors the ascending tests, so compare(5, 3) gives -1 and puts 5
    	   // first.
    	   if(lhs == null || rhs == null || !(lhs<=rhs)) {
   			retorno = -1;
       	} else if (lhs<rhs) {
       		retorno = 1;
       	} else {
       		retorno =  0;
       	}
       } else {
       		retorno =  0;
       }
      return  retorno;
    }

    private boolean asc;
}
