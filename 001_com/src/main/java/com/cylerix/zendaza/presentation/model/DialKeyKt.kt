package com.cylerix.zendaza.presentation.model

// In keypad order: 1..9, the star, then 0 and hash. The zero's long
// press enters "+".
val DIAL_KEYS: List<DialKey> = listOf(
    DialKey("1"),
    DialKey("2"),
    DialKey("3"),
    DialKey("4"),
    DialKey("5"),
    DialKey("6"),
    DialKey("7"),
    DialKey("8"),
    DialKey("9"),
    DialKey("*"),
    DialKey("0", longPress = "+"),
    DialKey("#"),
)
