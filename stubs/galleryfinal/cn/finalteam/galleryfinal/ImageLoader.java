// Stands in for GalleryFinal's ImageLoader. The picker here shows no screen of its own, so it asks its
// image loader for nothing; the app's loader only has to implement this type.
package cn.finalteam.galleryfinal;

public interface ImageLoader {
}
