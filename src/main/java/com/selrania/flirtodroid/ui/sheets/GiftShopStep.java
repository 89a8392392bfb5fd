/*
 * Steps of the gift shop sheet, in the order showStep moves forward through them.
 */
package com.selrania.flirtodroid.ui.sheets;

enum GiftShopStep {
	Categories,
	Gifts,
	Full
}
