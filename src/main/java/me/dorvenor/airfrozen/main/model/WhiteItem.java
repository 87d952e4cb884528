package me.dorvenor.airfrozen.main.model;

import com.activeandroid.annotation.Table;

/**
 * package: me.dorvenor.airfrozen.main.model
 */
@Table(name = "white_item") public class WhiteItem extends AppInfo {

}
