package com.dortatia.sqflite;

/**
 * An open database that operations run against.
 */
public class SqfliteDatabase {
}
