package com.alvizo.docimageproc;

/**
 * Deprecated alias of {@link com.alvizo.imagesdk.Corners}.
 *
 * @ingroup imgsdk_grp
 */
@Deprecated
public class Corners extends com.alvizo.imagesdk.Corners {}
