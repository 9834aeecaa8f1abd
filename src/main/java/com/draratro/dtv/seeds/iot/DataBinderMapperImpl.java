/*
 * Root data binding mapper for the module: it maps no layouts itself, and collectDependencies
 * returns three other mappers for the data binding library to consult for layouts.
 */
package com.draratro.dtv.seeds.iot;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The table is empty, so get returns 0 for every id and both getDataBinder overloads return
     * null without reading any tag.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The checks run left to right, so an empty array returns null before views[0] is read.
        if (views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added below: the base adapters mapper, the smart
        // speaker mapper and the TV control mapper.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.draratro.dtv.seeds.iot.smartspeaker.DataBinderMapperImpl());
        arrayList.add(new com.draratro.dtv.seeds.iot.tvcontrol.DataBinderMapperImpl());
        return arrayList;
    }
}
