package com.daldato.appupdate;

/**
 * Callbacks reporting the outcome of an attempt to install a downloaded update archive.
 */
public interface InstallApkCallback {
    void onVersionOld();
    void onArchiveNotFound(); // Файл обновления не найден
    void onInvalidArchive();  // Не валидный пакет
    void onStartToInstall();  //запущена устновка обновления
}
