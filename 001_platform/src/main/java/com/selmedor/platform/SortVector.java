/*
 * Vector that sorts its own elements in place with a recursive quicksort, ordering them through
 * the Compare given to the constructor.
 */
package com.selmedor.platform;

import java.util.Vector;

class SortVector extends Vector
{
    
	private static final long VERSION_ID = 7183337808134126634L;
	private Compare comparator;
    public SortVector(Compare comp){
      super();
      comparator=comp;
    }

    
    public void sort(){
      quickSort(0,size()-1);
    }
    
    
    /**
     * The pivot is the element at right. For [3,1,2]: i stops at 0, j at 1, and the swap gives
     * [1,3,2]; next i=1 meets j=0, so the pivot swaps into 1, giving [1,2,3].
     */
    private void quickSort(int left,int right){
      if(right>left){
        Object mid=elementAt(right);
        int i=left-1;
        int j=right;
        while(true){
          while(comparator.lessThan(elementAt(++i),mid))
             ;
          while(j>0){
            if(comparator.lessOrEqual(elementAt(--j),mid))
               break;
          }
          if(i>=j) break;
          swap(i,j);
        }
        swap(i,right);
        quickSort(left,i-1);
        quickSort(i+1,right);
      }
    }
    
    
    private void swap(int loc1,int loc2){
      Object tmp=elementAt(loc1);
      setElementAt(elementAt(loc2),loc1);
      setElementAt(tmp,loc2);
    }
  }
