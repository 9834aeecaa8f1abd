package app.inputs;

import java.util.List;

public interface InputEntryLoader {
   /**
    * The result is typed Object, so callers must cast it.
    */
   Object loadEntries(ib.c<? super List<? extends InputEntry>> continuation);
}
