/*
 * Resolves data bindings for views inflated from guidance_duplicate_tv_name. A static
 * SparseIntArray turns the layout resource id into an internal id. The single-View overload then
 * checks the view's tag and builds an InvalidAccountBindingImpl. Unmapped layouts get null from
 * both overloads, and collectDependencies offers the base-adapters mapper for those.
 */
package com.draratro.dtv.seeds.iot.tvcontrol;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.databinding.InvalidAccountBindingImpl;

import kotlin.jvm.internal.Intrinsics;

import com.draratro.dtv.seeds.iot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a single layout, guidance_duplicate_tv_name. All other layouts are left to the
 * base-adapters mapper listed in collectDependencies().
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    public static final SparseIntArray layoutIdMap;

    static {
        // The capacity of 1 matches the single entry put below.
        SparseIntArray sparseArray = new SparseIntArray(1);
        layoutIdMap = sparseArray;
        // Ids start at 1 because SparseIntArray.get returns 0 for unknown layouts, which both
        // getDataBinder overloads treat as unmapped.
        sparseArray.put(R.layout.guidance_duplicate_tv_name, 1);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Returned as a list of one mapper that sits alongside this one.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout missing from the map reads as 0 and falls to the final null return.
        int internalId = layoutIdMap.get(layoutId);
        if (internalId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                // A mapped layout whose root view has no tag fails here rather than returning
                // null.
                throw new RuntimeException("view must have a tag");
            } else if (internalId != 1) {
                return null;
            } else {
                // The tag must equal this exact string. Any other non-null tag throws
                // IllegalArgumentException naming the tag.
                if ("layout/guidance_duplicate_tv_name_0".equals(tag)) {
                    return new InvalidAccountBindingImpl(component, view);
                }
                throw new IllegalArgumentException(Intrinsics.stringPlus("The tag for guidance_duplicate_tv_name is invalid. Received: ", tag));
            }
        } else {
            return null;
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for an empty array, for an unmapped layout, or when the first view is
        // tagged. It never builds a binding, and it throws only when a mapped layout's first view
        // has no tag.
        if (views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
