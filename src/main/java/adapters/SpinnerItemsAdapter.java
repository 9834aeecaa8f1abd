package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Spinner adapter over a list of items shown by their toString(); the items can be replaced. */
public final class SpinnerItemsAdapter extends ArrayAdapter<Object> {

    public SpinnerItemsAdapter(Context context, List<?> items) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addAll(items);
    }

    public void setItems(List<?> items) {
        clear();
        addAll(items);
    }
}
