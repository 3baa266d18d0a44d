/*
 * Holds video entries as title, thumbnail and path strings, with two static lists, items and
 * selected, shared by every caller. setItems and setSelected replace the list reference itself
 * rather than copying entries into the existing list.
 */
package world.media.convert.video.audiovideoHelper;

import java.util.ArrayList;

public class VideoModels {

    public static class VideoItem{
        String title;
        String thumbnail;
        String path;
        public static ArrayList<VideoItem> items=new ArrayList<>();
        public static ArrayList<VideoItem> selected=new ArrayList<>();
        /**
         * New items start with empty strings rather than null, so the getters return empty text
         * until a setter stores something else.
         */
        public VideoItem(){
            this.title="";
            this.thumbnail="";
            this.path="";
        }

        public static void setItems(ArrayList<VideoItem> items) {
            VideoItem.items = items;
        }
        public static void setSelected(ArrayList<VideoItem> selected) {
            VideoItem.selected = selected;
        }
        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
}
