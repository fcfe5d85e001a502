/*
 * Sorts files from newest to oldest by lastModified, with equal times comparing as 0.
 */
package app.util.sort;

import java.io.File;
import java.util.Comparator;

// Newest description: from new to old
public final class NewestFileComparator implements Comparator {
	public final static NewestFileComparator INSTANCE = new NewestFileComparator();
	@Override
	public int compare(Object arg0, Object arg1) {
		 // For example, 5000 minus 8000 gives -3000, which returns 1, so the older first file
		 // sorts after the second.
		 long lastModified = (((File) arg0).lastModified()-((File) arg1).lastModified());
         if (lastModified  > 0) 
         {
             return -1;
         } 
         else if (lastModified  == 0) 
         {
             return 0;
         } 
         else
         {
			return 1;
         }
	}
}
