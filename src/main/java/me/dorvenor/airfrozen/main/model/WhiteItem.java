/*
 * An AppInfo persisted under the white_item table name instead of app_info.
 */
package me.dorvenor.airfrozen.main.model;

import com.activeandroid.annotation.Table;

@Table(name = "white_item") public class WhiteItem extends AppInfo {

}
