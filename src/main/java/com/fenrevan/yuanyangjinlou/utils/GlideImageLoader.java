package com.fenrevan.yuanyangjinlou.utils;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal的图片加载器。这里的ImageLoader没有声明方法（图片选择不显示自己的界面），
 * 所以本类只需实现该类型。
 */
public class GlideImageLoader implements ImageLoader {
}
