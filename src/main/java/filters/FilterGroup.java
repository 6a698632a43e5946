package filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/** The editor's filters, applied in the order added. */
public class FilterGroup extends GPUImageFilterGroup {
}
