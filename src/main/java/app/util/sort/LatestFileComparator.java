/*
 * Orders File objects newest first by lastModified, so a later time sorts earlier and equal times
 * compare as 0.
 */
package app.util.sort;

import java.io.File;
import java.util.Comparator;

// Latest description: from new to old
public final class LatestFileComparator implements Comparator {
	public final static LatestFileComparator INSTANCE = new LatestFileComparator();
	@Override
	public int compare(Object arg0, Object arg1) {
		 // Times are milliseconds. For example, 2000 and 1000 give 1000 > 0, so the first file
		 // returns -1 and sorts ahead; a missing file reports 0 and so sorts last.
		 long lastModified = (((File) arg0).lastModified()-((File) arg1).lastModified());
                  if (lastModified > 0)
                  {
                        return -1;
                  } 
                  else if (lastModified == 0)
                  {
                       return 0;
                  } 
                  else
                  {
                        return 1;
                  }
	}

}
